package jp.tallevel.datamodel

/**
 * The member's membership from v1/membership; no block reads its fields.
 */
class Membership
