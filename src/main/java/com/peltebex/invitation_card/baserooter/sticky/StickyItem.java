package com.peltebex.invitation_card.baserooter.sticky;

// Sticky 分类 实体类实现该接口
public interface StickyItem {
}
