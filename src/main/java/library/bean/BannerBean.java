package library.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.util.List;

/**
 * Answer with a list of banners, such as the start-screen advert.
 */
public class BannerBean extends BaseHaloBean {
    public List<BannerItem> data;
}
