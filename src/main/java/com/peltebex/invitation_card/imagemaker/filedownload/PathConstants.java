/*
 * Declares a class with no fields or methods.
 */
package com.peltebex.invitation_card.imagemaker.filedownload;

public class PathConstants {

}
