/*
 * Lombok-backed notice record carrying both its own id and a separate noticeId.
 */
package ren.model;

import lombok.Data;

/**
 * 公告信息
 *
 **/
@Data
public class Notice {

    private Long id;

    private Long noticeId;

    private String name;

    private String brief;

    private String content;

}
