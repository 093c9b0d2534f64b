package com.privitor.sign.bean;

/**
 * EventBus message: messageId is one of config.MessageId, object an optional payload.
 */
public class EventBusMessage {
    private int messageId;
    private Object object;

    public EventBusMessage(int messageId, Object object) {
        this.messageId = messageId;
        this.object = object;
    }

    public int getMessageId() {
        return messageId;
    }

    public Object getObject() {
        return object;
    }
}
