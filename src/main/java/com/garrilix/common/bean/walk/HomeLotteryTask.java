/*
 * Declares an empty type that has no fields, methods or state.
 */
package com.garrilix.common.bean.walk;

public class HomeLotteryTask {
}
