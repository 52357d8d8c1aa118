/*
 * Lombok-backed photo record.
 */
package ren.model;

import lombok.Data;

/**
 * 照片信息
 *
 **/
@Data
public class Photo {

    private Long id;

    private String image;

    private String name;

    private String note;

    public Photo(Long id, String image) {
        this.id = id;
        this.image = image;
    }
}
