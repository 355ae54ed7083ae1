/*
 * Formats timestamps in milliseconds and durations in seconds as display strings, including
 * relative labels such as minutes or days ago. The four patterns are held in static
 * SimpleDateFormat objects shared by every call. They use the device's default time zone and
 * locale.
 */
package com.priteria.sdk.yunwa;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {
    
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private static SimpleDateFormat hsdf = new SimpleDateFormat("HH:mm");
    private static SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm");
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    
    /**
     * 根据时间返回时间日期字符串
     */
    public static String getDateTimeStr(long time){
        return sdf.format(new Date(time));
    }
    
    /**
     * 获取几天前几小时前几分钟前等显示
     */
    public static String getTimeStr(long lastTime){
        // Elapsed time is truncated to whole units: 90 minutes is 5,400,000 ms, which is under one
        // day, and 5,400,000/3,600,000 gives "1小时前". A timestamp in the future makes the
        // difference negative, so it gets the just-now label.
        long currentTime = System.currentTimeMillis();
        long pastTime = currentTime-lastTime;
        if(pastTime < 60*1000){
            return "刚刚";
        }else if(pastTime < 60*60*1000){
            return pastTime/(60*1000)+"分钟前";
        }else if(pastTime < 24*60*60*1000){
            return pastTime/(60*60*1000)+"小时前";
        }else if(pastTime < 7*24*60*60*1000){
            return pastTime/(24*60*60*1000)+"天前";
        }else{
            return dateFormat.format(new Date(lastTime));
        }
    }
    
    /**
     * 获取时间格式日期
     */
    public static String getDateStr(long lastTime){
        return dateFormat.format(new Date(lastTime));
    }
    
    public static String getMsgTimeStr(long lastTime){
        long currentTime = System.currentTimeMillis();
        long pastTime = currentTime-lastTime;
        // Messages from the last 24 hours show only hour and minute; older ones also show month
        // and day.
        if(pastTime < 24*60*60*1000){
            return hsdf.format(new Date(lastTime));
        }else{
            return df.format(new Date(lastTime));
        }
    }
    
    /**
     * 获取当前时间转换成字符串
     */
    public static String getUpdateTime() {
        long currentTime = System.currentTimeMillis();
        return df.format(new Date(currentTime));
    }
    
    /**
     * Days, hours and minutes are each derived from the total and reduced only when a larger unit
     * is shown. For example, 3725 gives second 5, minute 62 and hour 1, so "1:02:05". 90061 gives
     * day 1, then hour 1 and minute 1, so "1天 1:01:01". Hours are never zero-padded.
     */
    public static String getTimeValueStr(int sec){
        int second = sec%60;
        int minute = sec/60;
        int hour = sec/3600;
        int day = sec/(24*3600);
        String secondstr = "";
        if(second < 10){
            secondstr = "0"+second;
        }else{
            secondstr = ""+second;
        }
        String time = "";
        if(day > 0){
            hour = hour%24;
            minute = minute%60;
            String minutestr;
            if(minute < 10){
                minutestr = "0"+minute;
            }else{
                minutestr = ""+minute;
            }
            time = day+"天 "+hour+":"+minutestr+":"+secondstr;
        }else{
            if(hour > 0){
                minute = minute%60;
                String minutestr;
                if(minute < 10){
                    minutestr = "0"+minute;
                }else{
                    minutestr = ""+minute;
                }
                time = hour+":"+minutestr+":"+secondstr;
            }else{
                String minutestr;
                if(minute < 10){
                    minutestr = "0"+minute;
                }else{
                    minutestr = ""+minute;
                }
                time = minutestr+":"+secondstr;
            }
        }
        
        return time;
    }
    
    /**
     * 获取语音时长
     */
    public static String getViceDurationString(int voiceDuration){
        // Above 60 seconds, minutes are taken modulo 60 and seconds are not padded: 125 gives 2'5"
        // and 3665 gives 1'5". Exactly 60 gives 60", and 0 to 59 give only seconds, so 45 gives
        // 45".
        String duration = "";
        if(voiceDuration > 60){
            int minute = (voiceDuration/60)%60;
            int seconds = voiceDuration%60;
            duration = minute+"'"+seconds+"\"";
        }else if(voiceDuration == 60){
            duration = "60\"";
        }else{
            int hour = voiceDuration/3600;
            int minute = (voiceDuration/60)%60;
            if(hour == 0 && minute == 0){
                //小于一分钟
                int seconds = voiceDuration%60;
                duration = seconds+"\"";
            }else{
                duration = "";
            }
        }
        return duration;
    }

}
