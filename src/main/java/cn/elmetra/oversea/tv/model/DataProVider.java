package cn.elmetra.oversea.tv.model;

import com.elmetra.asp_api.model.AvailableUpdatesAppModel;
import com.elmetra.asp_api.model.HomeModel;

import java.util.List;

import cn.elmetra.oversea.tv.entity.Apps;

/**
 * The data the screens share: the home page, the available updates and the blacklist.
 */
public class DataProVider {
    public static HomeModel homeModel;
    public static List<AvailableUpdatesAppModel> availableUpdatesAppModel;
    public static List<Apps> blackList;
}
