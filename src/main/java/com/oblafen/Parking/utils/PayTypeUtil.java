/*
 * Maps a payment-type code string to its Chinese display label for the 28 codes 79001 through
 * 79028.
 */
package com.oblafen.Parking.utils;

public class PayTypeUtil {

    //支付类型（	79001: 线下现金 79002: 平台现金支付 79003: 微信支付 79004: Android端支付 79005: iOS端支付 79006: 终端设备支付 79007: 支付宝支付 79008: 钱包支付 79009: 第三方支付 79010: 线下微信 79011: 线下支付宝 79012: 支付宝无感支付 79013: 微信无感支付 79014: 建行支付 79015: 招行一网通支付 79016: 银联无感支付 79017: 建行无感支付 79018: 威康通支付 79019: 招行无感支付 79020: 工行无感支付 79021: 工行支付 79022: 农行无感支付 79023: 农行支付 79024: ETC支付 79025: 中行支付 79026: 中行无感支付 79027: 乐聚合支付 79028: 银联商务）
    public static String getPayTypeByCode(String payCode){
        // A switch on a String calls hashCode on it, so a null code throws NullPointerException
        // instead of reaching default; matching is exact, so a code with surrounding spaces, such
        // as " 79003", falls through to default.
        switch (payCode){
            case "79001": return "线下现金";
            case "79002": return "平台现金支付";
            case "79003": return "微信支付";
            case "79004": return "Android端支付";
            case "79005": return "iOS端支付";
            case "79006": return "终端设备支付";
            case "79007": return "支付宝支付";
            case "79008": return "钱包支付";
            case "79009": return "第三方支付";
            case "79010": return "线下微信";
            case "79011": return "线下支付宝";
            case "79012": return "支付宝无感支付";
            case "79013": return "微信无感支付";
            case "79014": return "建行支付";
            case "79015": return "招行一网通支付";
            case "79016": return "银联无感支付";
            case "79017": return "建行无感支付";
            case "79018": return "威康通支付";
            case "79019": return "招行无感支付";
            case "79020": return "工行无感支付";
            case "79021": return "工行支付";
            case "79022": return "农行无感支付";
            case "79023": return "农行支付";
            case "79024": return "ETC支付";
            case "79025": return "中行支付";
            case "79026": return "中行无感支付";
            case "79027": return "乐聚合支付";
            case "79028": return "银联商务";
            // Any code outside the listed ones yields the unknown label instead of throwing.
            default:
                return "未知";
        }
    }
}
