package com.fenrafen.indonesiatipik.model;

/**
 * The app's configure: home logo, window look, ads and the layout type (1 list, else grid) of the
 * two tabs and of the category detail.
 */
public class ConfigureModel {
    private boolean useLogoHome;
    private boolean useTranslucent;
    private boolean useBackground;
    private String bg;
    private String bannerId;
    private String interstitialId;
    private String adType;
    private String appId;
    private int uiTab1;
    private int uiTab2;
    private int uiDetail;

    public boolean isUseLogoHome() {
        return useLogoHome;
    }

    public boolean isUseTranslucent() {
        return useTranslucent;
    }

    public boolean isUseBackground() {
        return useBackground;
    }

    public String getBg() {
        return bg;
    }

    public String getBannerId() {
        return bannerId;
    }

    public String getInterstitialId() {
        return interstitialId;
    }

    public String getAdType() {
        return adType;
    }

    public String getAppId() {
        return appId;
    }

    public int getUiTab1() {
        return uiTab1;
    }

    public int getUiTab2() {
        return uiTab2;
    }

    public int getUiDetail() {
        return uiDetail;
    }
}
