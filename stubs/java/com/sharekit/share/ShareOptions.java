// Stand-in for the share kit's share options (com.sharekit.share; the kit is in no registry):
// setText(String) the text, setFirstOption/setSecondOption/setThirdOption its three switches, kept
// for ShareEntry.
package com.sharekit.share;

public class ShareOptions {

    String text;
    boolean first;
    boolean second;
    boolean third;

    public void setText(String text) {
        this.text = text;
    }

    public void setFirstOption(boolean value) {
        this.first = value;
    }

    public void setSecondOption(boolean value) {
        this.second = value;
    }

    public void setThirdOption(boolean value) {
        this.third = value;
    }
}
