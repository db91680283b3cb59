package com.pv.verizon.mod31.common.network.data;

/**
 * A list of artists, as DataFactory.newArtistList makes it.
 */
public class ArtistList {
}
