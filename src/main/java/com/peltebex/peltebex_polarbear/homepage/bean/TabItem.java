/*
 * Adapts a title and two icon ints to the tab library's CustomTabEntity interface. The getters
 * return the constructor values unchanged, so the tab layout reads both the selected and the
 * unselected icon from this object as a tab changes state.
 */
package com.peltebex.peltebex_polarbear.homepage.bean;

import com.flyco.tablayout.listener.CustomTabEntity;

public class TabItem implements CustomTabEntity {

    public String title;
    public int selectedIcon;
    public int unselectedIcon;

    public TabItem(String title, int selectedIcon, int unselectedIcon) {
        this.title = title;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }

    @Override
    public String getTabTitle() {
        return title;
    }

    @Override
    public int getTabSelectedIcon() {
        return selectedIcon;
    }

    @Override
    public int getTabUnselectedIcon() {
        return unselectedIcon;
    }
}
