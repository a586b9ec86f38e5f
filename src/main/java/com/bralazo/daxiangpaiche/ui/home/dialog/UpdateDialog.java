/*
 * Shows a prompt for a newer app version that cannot be cancelled, and on the update button
 * downloads the package to a local file. It then checks that the file is this app's package signed
 * with the same certificates, and hands it to the system installer. The static show method
 * dismisses any dialog it opened before, so only the newest stays registered. Control runs
 * onClick, then downloadfile (background download with progress), then MD5 (background signature
 * check), then installApk. Each stage is started from the previous stage's onPostExecute on the
 * main thread. interceptFlag is read at every stage and makes the remaining ones return early.
 */
package com.bralazo.daxiangpaiche.ui.home.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bralazo.daxiangpaiche.R;
import com.bralazo.daxiangpaiche.ui.home.been.VersionData;
import com.bralazo.daxiangpaiche.utils.LocalCacheUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class UpdateDialog extends Dialog implements View.OnClickListener {
    VersionData version;

    /**
     * Read after each written chunk, in both onPostExecute methods and in installApk; once true,
     * the later stages return without touching the views or starting the installer.
     */
    private boolean interceptFlag=false;

    /**
     * Shared by all instances: show() dismisses and clears every entry before adding its new
     * dialog, so the list holds at most the dialog most recently created through show().
     */
    static List<Dialog> dialogList=new ArrayList<>();

    TextView contentText;
    TextView versontext;
    TextView cancelText;
    Button updateButton;
    ProgressBar progressBar;
    TextView describleText;
    /**
     * Path of the download target, taken from LocalCacheUtil for this version number; installApk
     * reads the same field, so both stages refer to one file.
     */
    private String newApkName;
    Context context;

    public UpdateDialog(Context context,VersionData version) {
        super(context, R.style.NobackDialog);
        this.context=context;

        this.version = version;
        newApkName = LocalCacheUtil.getTempApkName(context,version.versionNumber);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        versontext=(TextView)findViewById(R.id.verson_text);
        contentText=(TextView)findViewById(R.id.content_text);

        versontext.setText("v"+version.versionNumber);
        // The description is parsed as HTML, so markup in the version data is shown as formatted
        // text rather than raw tags.
        contentText.setText(Html.fromHtml(version.description));


        cancelText=(TextView)findViewById(R.id.cancel_text);
        updateButton=(Button)findViewById(R.id.update_button);
        progressBar=(ProgressBar)findViewById(R.id.progress_bar);
        describleText=(TextView)findViewById(R.id.describle_text); //progress info text in bottom of progress bar

        cancelText.setOnClickListener(this);
        updateButton.setOnClickListener(this);
    }
    /**
     * Cancelling by back press or outside touch is turned off, so the user can leave only through
     * the two buttons. Any Throwable from show() is swallowed, and the dialog object is returned
     * either way.
     */
    public static UpdateDialog show(Context mContext,
    VersionData version) {
        for(int i=0;i< dialogList.size();i++){
            dialogList.get(i).dismiss();
        }
        dialogList.clear();
        UpdateDialog dialog = new UpdateDialog(mContext, version);
        dialogList.add(dialog);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        try{
            dialog.show();
        }catch (Throwable e){

        }


        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.cancel_text:
                dismiss();

                if(version.isConstraint==1){ //if forced update ,direct exit app
                    System.exit(0);
                }
                break;
            case R.id.update_button:
                downloadfile();
                break;

        }
    }

    /**
     * Switches the dialog to a determinate 0 to 100 progress view, then runs the download on an
     * AsyncTask whose only parameter is newApkName, read as params[0] in doInBackground.
     */
    private void downloadfile() {

        progressBar.setVisibility(View.VISIBLE);
        describleText.setVisibility(View.VISIBLE);
        // Both buttons stay hidden while the download runs, so it cannot be started twice or
        // cancelled from the UI.
        cancelText.setVisibility(View.GONE);
        updateButton.setVisibility(View.GONE);
        progressBar.setIndeterminate(false);
        progressBar.setMax(100);
        progressBar.setProgress(0);


        new AsyncTask<String, Integer, String>() {
            @Override
            protected String doInBackground(String... params) {

                try {
                    OkHttpClient client = new OkHttpClient.Builder().build();
                    Request request = new Request.Builder()
                            .url(version.link)
                            .get()
                            .build();
                    Call call = client.newCall(request);
                    Response response = call.execute();

                    ResponseBody body = response.body();
                    FileOutputStream out = null;
                    try {
                    // A non-2xx status is thrown as IOException, which the outer catch turns into
                    // a null result, so onPostExecute restores the buttons.
                    if (!response.isSuccessful()) {
                        throw new IOException("Unexpected response code " + response.code());
                    }
                    InputStream in = body.byteStream();
                    long totalSize=body.contentLength();
                    int total = 0;


                    File file = new File(params[0]);
                    // An existing file is removed here and created again by the FileOutputStream
                    // below; otherwise the parent directories are created first so that opening
                    // the stream does not fail on a missing folder.
                    if (file.exists()) {
                        file.delete();
                    } else {
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    }

                    out = new FileOutputStream(file);
                    byte[] b = new byte[8192];
                    int read;


                    int progress;
                    // Reads 8 KB chunks until read() returns -1 at end of stream; progress is
                    // published before that end check.
                    while (true) {
                        read = in.read(b);
                        total += read;
                        // Percentage of bytes so far against contentLength: after 1,000,000 of
                        // 4,000,000 bytes this gives 25.
                        progress = (int) ((float)total/ (float)totalSize *100);
                        publishProgress(progress);
                        if (read<=0)
                            break;
                        out.write(b, 0, read);

                        // Checked only after a chunk has been written, so a set flag leaves a
                        // partly written file behind.
                        if (interceptFlag)
                            break;
                    }

                    out.flush();
                    in.close();
                    out.close();
                    } finally {
                        body.close();
                        if (out != null) {
                            out.close();
                        }
                    }

                } catch (IOException | IllegalArgumentException e) {
                    e.printStackTrace();
                    return null;
                }

                // The path is returned only when the download finished without an error.
                return params[0];
            }

            @Override
            protected void onPostExecute(String newApk) {
                // A null or empty path means the download failed: the progress views are hidden
                // and both buttons return, so the user can retry or cancel.
                if(interceptFlag)return;
                if (!TextUtils.isEmpty(newApk)) {
                    MD5(newApk);
                } else {
                    progressBar.setVisibility(View.GONE);
                    describleText.setVisibility(View.GONE);
                    cancelText.setVisibility(View.VISIBLE);
                    updateButton.setVisibility(View.VISIBLE);
                }

            }

            @Override
            protected void onProgressUpdate(Integer... values) {

                progressBar.setProgress(values[0]);

            }
        }.execute(newApkName);
    }


    private void MD5(final String newApk) { //the file is accepted only if it is this app's package, signed with the same certificates
        // Switched to indeterminate because the signature check reports no progress.
        progressBar.setIndeterminate(true);
        new AsyncTask<String, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(String... params) {

                try {
                    PackageManager pm = context.getPackageManager();
                    // getPackageArchiveInfo returns null for a file that cannot be read as a
                    // package, which fails the check just like a different package name.
                    PackageInfo archive = pm.getPackageArchiveInfo(params[0], PackageManager.GET_SIGNATURES);
                    if (archive == null || !context.getPackageName().equals(archive.packageName)) {
                        return false;
                    }
                    PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                    return sameSigners(archive.signatures, installed.signatures);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Boolean isSucces) {

                if(interceptFlag)return;
                // On a failed check nothing changes on screen: the dialog stays open with the
                // spinning bar and both buttons hidden.
                if (isSucces) {
                    installApk();
                }

            }

        }.execute(newApk);
    }

    /**
     * Compares the certificate arrays as sets, so order and duplicates do not matter; a null or
     * empty array on either side gives false, so a package without signatures never matches.
     */
    private static boolean sameSigners(Signature[] a, Signature[] b) {
        if (a == null || b == null || a.length == 0 || b.length == 0) {
            return false;
        }
        return new HashSet<>(Arrays.asList(a)).equals(new HashSet<>(Arrays.asList(b)));
    }

    private void installApk() {
        // The dialog is dismissed before any other check, so it closes even when the file has gone
        // missing.
        dismiss();
        if(interceptFlag)return;
        File file = new File(newApkName);
        if (!file.exists()) {
            return;
        }
        try {
            // Sets the file to owner read-write and read for everyone else before another process
            // opens it; waitFor blocks until chmod has exited.
            Process chmod = Runtime.getRuntime().exec(new String[]{"chmod", "644", newApkName});
            chmod.waitFor();
            chmod.destroy();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri contentUri = FileProvider.getUriForFile(context,
                        "com.bralazo.daxiangpaiche.provider", file);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.parse("file://" + file.toString()), "application/vnd.android.package-archive");
            }
            context.startActivity(intent);


        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }

    }



}
