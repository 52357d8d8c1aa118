package ren.model;

import lombok.Data;

/**
 * 消息通知实体类
 *
 **/
@Data
public class Message {

    Long	id;

    String title; // 标题

    String msgType;  // 消息类型

    String content;  // 内容

    String create_at;  // 时间显示

    String from;  // 额外数据 (用于携带额外信息)

}
