/*
 * A menu entry: its shown name and an Int icon value, both fixed once built.
 */
package com.model.bean

class MenuItem(val name: String, val icon: Int)
