// Stand-in for the share kit's share options (com.sharekit.share, shrunk name b_2 as the app calls
// it; the kit is in no registry): a(String) the text, a(boolean)/b(boolean)/c(boolean) its three
// switches, kept for d_2.
package com.sharekit.share;

public class b_2 {

    String text;
    boolean first;
    boolean second;
    boolean third;

    public void a(String text) {
        this.text = text;
    }

    public void a(boolean value) {
        this.first = value;
    }

    public void b(boolean value) {
        this.second = value;
    }

    public void c(boolean value) {
        this.third = value;
    }
}
