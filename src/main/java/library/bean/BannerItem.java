package library.bean;

import com.peltebex.peltebex_polarbear.baserooter.bean.ShareData;

/**
 * A banner, navigation icon or message entry: what it shows (title, desc, src image, date) and
 * where it leads (type and value, opened by BannerManager).
 */
public class BannerItem {
    public String id;
    public String title;
    public String desc;
    public String src;
    public String type;
    public String value;
    public String status;
    public String priority;
    public String created_at;
    public ShareData share;

    public BannerItem() {
    }

    public BannerItem(String type, String value) {
        this.type = type;
        this.value = value;
    }
}
