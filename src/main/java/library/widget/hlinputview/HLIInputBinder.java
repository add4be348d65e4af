/*
 * Serializable holder pairing an integer status with a string of data.
 */
package library.widget.hlinputview;

import java.io.Serializable;

public class HLIInputBinder implements Serializable {
    public int status;
    public String data;
}
