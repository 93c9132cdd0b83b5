/*
 * Maps numeric error codes to a two-element string array holding a short reason name and a
 * readable description. describeApiError handles API-level codes itself and passes every other
 * code to describePositioningError. The default branch of describePositioningError turns anything
 * still unmatched into UNKNOWN_ERROR, so both methods always return a non-null array.
 */
package com.alrirex.mapcreator.model;

public class ErrorMessages {

    /**
     * Describe positioning error.
     * @param errorCode The error code received from positioning service.
     * @param failureReason Not used.
     */
    public static String[] describePositioningError(int errorCode, String failureReason){

        // Every case and the default assign both variables, so the null start value is never
        // returned.
        String reason = null;
        String description;
        // Codes in the 1000s here describe device problems, the 2000s the positioning service, and
        // the 3000s permission, time, map and motion mode limits.
        switch(errorCode) {
        case 1001:
            reason = "NO_NETWORK";
            description = "No network connection is currently available on the device.";
            break;
        case 1002:
            reason = "SENSOR_ERROR";
            description = "There is an error in one or more positioning-critical sensor(s) which prevents successful positioning.";
            break;
        case 1003:
            reason = "LOW_SAMPLING_RATE";
            description = "Too low sampling rate in sensor(s) for reliable positioning.";
            break;
        case 2001:
            reason = "NO_CONNECTION_TO_POSITIONING";
            description = "No connection to positioning service could be established.";
            break;
        case 2002:
            reason = "INTERNAL_POSITIONING_SERVICE_ERROR";
            description = "An error in positioning service, which prevents initializing or continuing current positioning session."; 
            break;
        case 2003:
            reason = "VERSION_MISMATCH";
            description = "API version is not supported by AlriRex positioning service. Upgrade API to the newest version.";
            break;
        case 2005:
            reason = "POSITIONING_SESSION_TIMEOUT";
            description = "Session has timed out during initialization or while positioning. Try starting a new positioning session.";
            break;
        case 3001:
            reason = "POSITIONING_DENIED";
            description = "Positioning permission denied.";
            break;
        case 3002:
            reason = "NO_POSITIONING_TIME_LEFT";
            description = "No positioning time left.";
            break;
        case 3003:
            reason = "MAP_NOT_FOUND";
            description = "Positioning service could not retrieve map.";
            break;
        case 3005:
            reason = "NOT_SUPPORTED";
            description = "The selected motion mode is not supported by positioning service.";
            break;
        // Any code without a case, such as 9999 or a negative number, lands here.
        default:
            reason = "UNKNOWN_ERROR";
            description = "Unknown error-";
        }

        // Index 0 is the reason and index 1 the description, for example {"NO_NETWORK", ...} for
        // 1001.
        return new String[]{reason, description};
    }

    /**
     * Describe API error. Codes not handled here are described as positioning errors.
     * @param errorCode The error code received from API.
     * @param errorString Description used for signup errors, if given.
     */
    public static String[] describeApiError(int errorCode, String errorString){
        String reason = null;
        String description = null;
        // Only the codes listed here are answered locally. The positioning table shares none of
        // them, so checking this table first changes no result.
        switch(errorCode) {
        case 101:
            reason = "BAD_RESPONSE";
            description = "Bad response from the server.";
            break;
        // Internal API error.
        case 1005:
            reason = "INTERNAL_ERROR";
            description = "Internal API error."; 
            break;
        case 2004:
            reason = "SESSION_ERROR";
            description = "Session error.";
            break;
        // Positioning session expired.
        case 3004:
            reason = "POSITIONING_SESSION_EXPIRED";
            description = "Session has expired.";
            break;
        case 3101:
            reason = "SIGNATURE_MISMATCH";
            description = "Signature mismatch.";
            break;
        case 3102:
            reason = "IDAUID_MISMATCH";
            description = "IDAuid mismatch.";
            break;
        case 3103:
            reason = "BAD_MESSAGE";
            description = "Message was not in expected format and could not be processed.";
            break;
        case 3104:
            reason = "UNAUTHORIZED";
            description = "Session has not been authorized.";
            break;
        // Signup errors keep the same reason and only switch the description: a non-null
        // errorString is returned as given, otherwise a fixed text is used.
        case 100:
            if(errorString != null){
                reason = "SIGNUP_ERROR";
                description = errorString;
            }
            else{
                reason = "SIGNUP_ERROR";
                description = "Unkown error.";
            }
            break;
        case 102:
            reason = "REQUEST_TIMED_OUT";
            description = "Connection timed out.";
            break;
        // Returns straight from the delegate, passing errorString as its unused failureReason. For
        // example, 3003 gives {"MAP_NOT_FOUND", "Positioning service could not retrieve map."} and
        // 9999 gives UNKNOWN_ERROR.
        default:
            return describePositioningError(errorCode, errorString);
        }
        return new String[]{reason, description};
    }

}
