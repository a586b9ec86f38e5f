// Stand-in for com.lljjcoder.citywheel.CityConfig: the city picker's settings, made by its Builder.
package com.lljjcoder.citywheel;

public class CityConfig {

    /**
     * This stub offers two wheel types; the public CityConfig.WheelType also has PRO, which shows
     * the province list alone.
     */
    public enum WheelType { PRO_CITY, PRO_CITY_DIS }

    public String title = "", province, city, district;
    public String confirmTextColor = "#1E88E5", cancelTextColor = "#777777", titleTextColor = "#333333";
    public int titleBackground, titleTextSize = 18, visibleItemsCount = 5, customItemLayout, customItemTextViewId;
    /** Kept for the callers; the stand-in's lists do not wrap around. */
    public boolean provinceCyclic, cityCyclic, districtCyclic;
    /** Whether 香港, 澳门 and 台湾 are listed. */
    public boolean showGAT;
    public WheelType wheelType = WheelType.PRO_CITY_DIS;

    public static class Builder {
        private final CityConfig c = new CityConfig();

        public Builder title(String v) { c.title = v; return this; }
        public Builder titleBackground(int drawableRes) { c.titleBackground = drawableRes; return this; }
        public Builder confirTextColor(String v) { c.confirmTextColor = v; return this; }
        public Builder cancelTextColor(String v) { c.cancelTextColor = v; return this; }
        public Builder titleTextColor(String v) { c.titleTextColor = v; return this; }
        public Builder titleTextSize(int sp) { c.titleTextSize = sp; return this; }
        public Builder province(String v) { c.province = v; return this; }
        public Builder city(String v) { c.city = v; return this; }
        public Builder district(String v) { c.district = v; return this; }
        public Builder provinceCyclic(boolean v) { c.provinceCyclic = v; return this; }
        public Builder cityCyclic(boolean v) { c.cityCyclic = v; return this; }
        public Builder districtCyclic(boolean v) { c.districtCyclic = v; return this; }
        public Builder setCityWheelType(WheelType v) { c.wheelType = v; return this; }
        public Builder visibleItemsCount(int v) { c.visibleItemsCount = v; return this; }
        public Builder setCustomItemLayout(int layoutRes) { c.customItemLayout = layoutRes; return this; }
        public Builder setCustomItemTextViewId(int idRes) { c.customItemTextViewId = idRes; return this; }
        public Builder setShowGAT(boolean v) { c.showGAT = v; return this; }
        public CityConfig build() { return c; }
    }
}
