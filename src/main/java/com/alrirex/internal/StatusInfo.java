package com.alrirex.internal;

import android.os.Bundle;

public final class StatusInfo
{

    public Bundle extras;
    public int type;
    public String message;
    public int code;
    public String detail;

    public static StatusInfo obtain(int i, String s, StatusInfo statusinfo)
    {
        int j = i;
        if (statusinfo == null)
        {
            statusinfo = new StatusInfo();
        }
        // Codes 2000 to 2099 collapse to 2002 and 3004 maps to 2005. For example, obtain(2050, s,
        // null) gives type 2050 and code 2002.
        if (i >= 2000 && i <= 2099)
        {
            j = 2002;
        } else
        if (i == 3004)
        {
            j = 2005;
        }
        statusinfo.type = i;
        statusinfo.message = s;
        statusinfo.code = j;
        statusinfo.detail = s;
        return statusinfo;
    }
}
