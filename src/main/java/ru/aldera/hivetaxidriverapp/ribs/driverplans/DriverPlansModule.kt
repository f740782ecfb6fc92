/*
 * An empty module type that is handed to the driver plans interactor factory.
 */
package ru.aldera.hivetaxidriverapp.ribs.driverplans

class DriverPlansModule
