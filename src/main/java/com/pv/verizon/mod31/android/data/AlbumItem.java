/*
 * Album entry of ContentType.ALBUM that adds an artist name and a song list to the shared
 * collection fields and defaults to the triple album icon.
 */
package com.pv.verizon.mod31.android.data;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.common.network.data.NodeDisplay;

import java.util.List;

public class AlbumItem extends MusicItemCollection
{
	private List<SongItem> songs;
	
	private String artistName;
	
	@Override
	public String getArtistName()
	{
		return artistName;
	}
	
	@Override
	public int getDefaultIconId()
	{
		return R.drawable.icon_list_album_triple;
	}
	
	public List<SongItem> getSongs()
	{
		return songs;
	}
	
	/**
	 * Runs the no-argument constructor first so the type is set before the inherited set fills
	 * fields from the node.
	 */
	public AlbumItem(NodeDisplay n)
	{
		this();
		set(n);
	}	
	
	public AlbumItem()
	{
		super(ContentType.ALBUM);
	}
	
	@Override
	public void setArtistName(String artistOfAlbum)
	{
		this.artistName = artistOfAlbum;
	}

	public void setSongs(List<SongItem> songs)
	{
		this.songs = songs;
	}	
}
