/*
 * Declares an empty class with no members or behaviour.
 */
package ru.aldera.hivetaxidriverapp.ribs.payments

class PaymentsPlaceholder
