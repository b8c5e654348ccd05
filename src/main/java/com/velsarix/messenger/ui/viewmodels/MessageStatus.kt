package com.velsarix.messenger.ui.viewmodels

/**
 * MessageStatus - статус сообщения
 */
enum class MessageStatus {
    /**
     * Order follows delivery from SENDING to READ; ERROR and FAILED come last.
     */
    SENDING,    // отправляется
    SENT,       // отправлено
    DELIVERED,  // доставлено
    READ,       // прочитано
    ERROR,      // ошибка отправки
    FAILED      // не отправлено
}
