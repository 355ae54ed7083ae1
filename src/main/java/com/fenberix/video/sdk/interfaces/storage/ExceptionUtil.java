package com.fenberix.video.sdk.interfaces.storage;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * @description：异常处理工具类
 */
public class ExceptionUtil
{

    public static String getStackTraceString(Throwable tr)
    {
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw, true);
        tr.printStackTrace(pw);
        return sw.getBuffer().toString();
    }

}
