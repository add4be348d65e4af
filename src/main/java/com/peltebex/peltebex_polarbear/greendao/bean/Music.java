/*
 * greenDAO entity whose rows hold only an auto-incremented key.
 */
package com.peltebex.peltebex_polarbear.greendao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class Music {
    /**
     * A null id lets greenDAO assign the next key on insert.
     */
    @Id(autoincrement = true)
    private Long id;

    public Music(Long id) {
        this.id = id;
    }

    public Music() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
