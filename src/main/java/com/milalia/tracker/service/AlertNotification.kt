/*
 * Declares an empty AlertNotification class with no members or behavior.
 */
package com.milalia.tracker.service

class AlertNotification
