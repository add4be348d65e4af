package com.peltebex.peltebex_polarbear.eventbus;

/**
 * 空消息
 */

public class NoopEvent {
}
