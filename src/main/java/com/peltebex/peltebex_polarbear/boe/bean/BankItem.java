/*
 * Serializable bank entry with id, title, a price kept as text, and a list of picker image items.
 */
package com.peltebex.peltebex_polarbear.boe.bean;

import com.lzy.imagepicker.bean.ImageItem;

import java.io.Serializable;
import java.util.ArrayList;

public class BankItem implements Serializable {
    public String price;
    public String title;
    public String id;
    public ArrayList<ImageItem> element;
}
