package com.bralazo.daxiangpaiche;

import android.app.Application;

import com.bralazo.daxiangpaiche.account.BaseData;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class DaXiangApplication extends Application {

    private static DaXiangApplication instance;

    static {
        // Every list's refresh layout gets the classic header and footer.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
    }

    /**
     * true selects the HTTPS server in CommonUrl, false the plain HTTP one.
     */
    public boolean depMent = false;


    public BaseData baseData;

    public static DaXiangApplication getAppContext() {
        return instance;
    }

    /**
     * The plain-HTTP server, from the system property "daxiang.server" (e.g. http://127.0.0.1:8090);
     * null keeps CommonUrl's own address.
     */
    public String getServer() {
        return System.getProperty("daxiang.server");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        baseData = new BaseData(this);
    }
}
