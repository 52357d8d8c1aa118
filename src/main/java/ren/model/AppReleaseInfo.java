package ren.model;

import java.util.Date;

import lombok.Data;

/**
 * describe：APP更新信息
 */
@Data
public class AppReleaseInfo {
    private Long id;//id
    private String version_name;//版本名称
    private Integer version_code;//版本序号
    private String version_note;//更新日志
    private String update_url;//更新链接
    private Integer app_type;//app类型
    private Date created_at;//创建时间
    private Date updated_at;//更新时间

}
