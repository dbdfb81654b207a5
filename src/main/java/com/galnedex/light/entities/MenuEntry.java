/*
 * Describes one menu row: an image resource id, one or two names and an optional selected-state
 * image. Each constructor fills a different set of fields, so unset fields are left null, apart
 * from name2, which the first constructor sets to "".
 */
package com.galnedex.light.entities;

public class MenuEntry 
{
	private Integer image;
	private String name;
	private String name2;
	private Integer imageSelected;
	
	public MenuEntry(int image, String name)
	{
		this.name = name;
		this.name2 = "";
		this.image = image;
	}

	public MenuEntry(int image, String name, String name2)
	{
		this.name = name;
		this.name2 = name2;
		this.image = image;
	}
	
	public MenuEntry(int image, Integer imageSelected, String name)
	{
		this.name = name;
		this.image = image;
		this.imageSelected = imageSelected;
	}
	
	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getName2()
	{
		return name2;
	}

	public void setName2(String name2)
	{
		this.name2 = name2;
	}

	public int getImage()
	{
		return image;
	}

	public void setImage(Integer image)
	{
		this.image = image;
	}

	/**
	 * Unboxes imageSelected, so this throws NullPointerException for entries made with the first
	 * two constructors.
	 */
	public int getImageSelected()
	{
		return imageSelected;
	}

	public void setImageSelected(Integer imageSelected)
	{
		this.imageSelected = imageSelected;
	}
}
