/*
 * Serializable record for a hotel's cover, its two pano flags held as strings, and a list of hall
 * covers.
 */
package com.peltebex.peltebex_polarbear.proposal.bean;

import java.io.Serializable;
import java.util.List;

public class HotelMetaUploadData implements Serializable {

    public String hotel_cover;
    public String has_pano;
    public String has_pano_new;
    public List<HallCover> hotel_hall_covers;

    /**
     * Wraps a single path string for one hall cover entry.
     */
    public static class HallCover implements Serializable {
        public String path;
    }
}
