package cn.net.lanvador.blindservice.module.subject;

import android.support.annotation.Nullable;

import cn.net.lanvador.blindservice.data.Data;
import cn.net.lanvador.blindservice.data.Site;

import java.util.List;

/**
 * 站点订阅
 */
public interface SiteFoundListener {

    /**
     * 站点订阅 数据返回
     *
     * @param sites 订阅站点
     */
    void onSiteChanged(@Nullable Data<List<Site>> sites);

    /**
     * 站点订阅 超时
     */
    void onSiteTimeout();
}
