package com.peltebex.peltebex_polarbear.eventbus;

import com.peltebex.peltebex_polarbear.proposal.bean.HallItem;

import java.util.List;

/**
 * The place picked for a proposal: a hotel with its halls, or only a typed name (empty id, no halls).
 */
public class PlaceChosenEvent {
    public String hotelId;
    public String hotelName;
    public String hotelCover;
    public String hasPano;
    public String hasPanoNew;
    public List<HallItem> halls;

    public PlaceChosenEvent(String hotelId, String hotelName, String hotelCover, String hasPano, String hasPanoNew, List<HallItem> halls) {
        this.hotelId = hotelId;
        this.hotelName = hotelName;
        this.hotelCover = hotelCover;
        this.hasPano = hasPano;
        this.hasPanoNew = hasPanoNew;
        this.halls = halls;
    }
}
