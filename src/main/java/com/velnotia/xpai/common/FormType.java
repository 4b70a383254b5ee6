package com.velnotia.xpai.common;

/**
 * ONLY_TOP: the form is dropped when another form is pushed over it. ONLY_ONE: it stays below and
 * is shown again when the form above it goes back.
 */
public enum FormType {
    ONLY_ONE,
    ONLY_TOP
}
