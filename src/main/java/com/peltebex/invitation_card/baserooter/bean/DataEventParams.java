package com.peltebex.invitation_card.baserooter.bean;

import java.io.Serializable;

/**
 * 
 */
public class DataEventParams implements Serializable {

}
