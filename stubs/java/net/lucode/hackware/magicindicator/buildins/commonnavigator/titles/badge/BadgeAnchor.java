// Stand-in for MagicIndicator's BadgeAnchor: the edge of a tab's text that a badge is placed from.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

public enum BadgeAnchor {
    CONTENT_TOP, CONTENT_RIGHT
}
