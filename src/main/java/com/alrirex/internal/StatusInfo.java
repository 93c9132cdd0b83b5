package com.alrirex.internal;

import android.os.Bundle;

public final class StatusInfo
{

    public Bundle extras;
    public int type;
    public String message;
    public int code;
    public String detail;

    public static StatusInfo obtain(int type, String message, StatusInfo info)
    {
        int code = type;
        if (info == null)
        {
            info = new StatusInfo();
        }
        // Codes 2000 to 2099 collapse to 2002 and 3004 maps to 2005. For example, obtain(2050, message,
        // null) gives type 2050 and code 2002.
        if (type >= 2000 && type <= 2099)
        {
            code = 2002;
        } else
        if (type == 3004)
        {
            code = 2005;
        }
        info.type = type;
        info.message = message;
        info.code = code;
        info.detail = message;
        return info;
    }
}
