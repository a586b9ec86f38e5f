// Stand-in for com.lljjcoder.Interface.OnCityItemClickListener: what the city picker reports.
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

public interface OnCityItemClickListener {

    /** district is null when the picker shows no district list (WheelType.PRO_CITY). */
    void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

    void onCancel();
}
