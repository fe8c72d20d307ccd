package com.ralderia.iab.foxit;

/**
 * Maps the product code of an account to the product name used in its licence path.
 */
public class ProductCodes {
    public static String getAppName(String productCode) {
        if (productCode == null) {
            return "";
        }
        if (productCode.equals("phantom_ga_business") || productCode.equals("phantom_ga_business_org")) {
            return "PhantomPDF Business/";
        }
        if (productCode.equals("MobilePDF") || productCode.equals(FoxitIapConfig.BUTTON_MOBILE)) {
            return "MobilePDF/";
        }
        return "";
    }
}
