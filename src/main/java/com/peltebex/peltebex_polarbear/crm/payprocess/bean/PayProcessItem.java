/*
 * Declares an empty bean which, unlike the other payprocess beans, does not implement
 * Serializable.
 */
package com.peltebex.peltebex_polarbear.crm.payprocess.bean;

public class PayProcessItem {
}
