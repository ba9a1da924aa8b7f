package jp.tallevel.datamodel

/**
 * The content of an answer that carries none.
 */
class Empty
