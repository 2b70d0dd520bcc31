/*
 * Joins the ids of a list of NoticeInfo into one comma-separated string.
 */
package cn.net.lanvador.blindservice.util;

import android.text.TextUtils;

import cn.net.lanvador.blindservice.data.NoticeInfo;

import java.util.List;

public class NormalUtils {

    //列表内容转换为String  id和id以","分割
    public static String listToString(List<NoticeInfo> noticeInfoList){
        String pushId = "";
        for(NoticeInfo noticeInfo : noticeInfoList){
            pushId += noticeInfo.getId()+",";
        }
        // Ids 3 and 7 build "3,7," and the last comma is cut to give "3,7". An empty list returns
        // "".
        if(!TextUtils.isEmpty(pushId)){
          pushId =  pushId.substring(0,pushId.length()-1);
        }
        return pushId;
    }
}
