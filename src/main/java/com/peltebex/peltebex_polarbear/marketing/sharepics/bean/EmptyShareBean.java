/*
 * Class with no fields or methods; its instances carry no data.
 */
package com.peltebex.peltebex_polarbear.marketing.sharepics.bean;

public class EmptyShareBean {

}
