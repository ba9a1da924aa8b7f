package jp.tallevel.app.datamodel

/**
 * v1/authenticate answers as v1/login does.
 */
typealias Authenticate = Login
