package com.telvovex.sdk.common.common;

/**
 * Message text for the status codes the SDK reports to its listeners.
 */
public final class NoxStatusMsg {

    private NoxStatusMsg() {
    }

    /**
     * Codes without a text of their own get a generic message that names the code.
     */
    public static String getMsg(int status) {
        switch (status) {
            case 0: return "Success";
            case 1001: return "Network error, please try again";
            case 1002: return "Network timeout, please try again";
            case 1003: return "SDK not initialised";
            case 1004: return "SDK initialising";
            case 1005: return "SDK initialised";
            case 1006: return "SDK initialisation failed";
            case 1008: return "No data";
            case 1103: return "Login check failed";
            case 1111: return "Login already in progress";
            case 1112: return "Login failed";
            case 1113: return "Login expired, please log in again";
            case 1114: return "User not found";
            case 1115: return "Login failed";
            case 1116: return "Login cancelled";
            case 1117: return "Login failed";
            case 1131: return "Failed to load user profile";
            case 1141: case 1143: case 1144: return "Phone binding failed";
            case 1142: return "Phone number already bound";
            case 1145: return "Cancelled";
            case 1303: case 1304: case 1305: return "Registration failed";
            case 1402: return "Verification code sent";
            case 1403: return "Password recovery failed";
            case 1405: case 1406: case 1407: return "Password change failed";
            case 1451: return "Verification code request failed";
            case 1452: return "Verification code requested too often";
            case 1490: return "Phone number not available";
            case 1491: return "Phone number checked";
            case 1502: return "Payment already in progress";
            case 1503: return "Payment failed";
            case 1506: return "Order id missing";
            case 1509: return "Payment cancelled";
            case 1510: return "Order amount must be greater than 0";
            case 1532: return "Order submit failed";
            case 1601: return "Recharging";
            case 1603: return "Payment failed";
            case 1604: return "Duplicate order number";
            case 1611: return "Recharge failed";
            case 1612: return "Recharge cancelled";
            case 1613: return "Waiting for payment result";
            case 1614: return "Recharge succeeded";
            case 1615: return "Payment result timed out";
            case 1712: case 1722: return "Query failed";
            case 1803: return "Failed to save deal records";
            case 1904: return "Upgrade skipped";
            case 1905: return "No upgrade info";
            case 1907: return "Download started";
            case 1908: return "Downloaded file not found or damaged";
            case 1909: return "Installing";
            case 1910: return "Download finished";
            case 1913: return "Downloading";
            case 1914: return "Download paused";
            case 1915: return "Download failed";
            case 1916: return "Download finished";
            case 1917: return "Downloaded file check failed";
            case 1918: return "Download stopped";
            case 2001: return "No upgrade needed";
            case 2003: return "Upgrade check failed";
            case 2101: case 2102: return "Discount query failed";
            case 10004: return "Login info expired";
            case 10030: case 10036: return "Verification code invalid";
            case 100907: return "Account already exists";
            default: return "Request failed (" + status + ")";
        }
    }
}
