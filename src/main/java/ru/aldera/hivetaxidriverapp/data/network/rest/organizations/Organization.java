package ru.aldera.hivetaxidriverapp.data.network.rest.organizations;

/**
 * An organization of the organizations list; no field of it is read.
 */
public final class Organization {
}
