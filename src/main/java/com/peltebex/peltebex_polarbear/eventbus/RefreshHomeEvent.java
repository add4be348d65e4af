package com.peltebex.peltebex_polarbear.eventbus;

import java.io.Serializable;

/**
 *  描述：刷新首页状态<br>
 */
public class RefreshHomeEvent implements Serializable {
}
