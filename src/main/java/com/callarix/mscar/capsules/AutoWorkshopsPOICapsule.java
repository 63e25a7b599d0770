package com.callarix.mscar.capsules;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Capsula con datos sobre un taller.
 *
 */
public class AutoWorkshopsPOICapsule implements Parcelable, Comparable<AutoWorkshopsPOICapsule> {

	//Atributos comunes a todos los tipos de talleres
	private double latitude;
	private double longitude;
	private String workshopId;
	private String workshopName;
	private String brand;
	private boolean bodyWorkshop;
	private boolean mechanicalWorkshop;
	private boolean tireWorkshop;

	//Distancia hasta el taller, usada para ordenar la lista.
	private double distance;

	/**
	 * Constructor de la clase.
	 */
	public AutoWorkshopsPOICapsule() {
		// Leaves every field at its default: coordinates and distance are 0.0, strings null, flags
		// false.
		super();
	}

	/**
	 * Devuelve el dato de la latitud.
	 * @return La latitud.
	 */
	public double getLatitude() {
		return latitude;
	}

	/**
	 * Modifica el dato de la latitud.
	 * @param latitude La nueva latitud.
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	/**
	 * Devuelve el dato de la longitud.
	 * @return La longitud.
	 */
	public double getLongitude() {
		return longitude;
	}

	/**
	 * Modifica el dato de la longitud.
	 * @param longitude La nueva longitud.
	 */
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	/**
	 * Devuelve el dato del identificador del taller.
	 * @return El identificador del taller.
	 */
	public String getWorkshopId() {
		return workshopId;
	}

	/**
	 * Modifica el dato del identificador del taller.
	 * @param workshopId El identificador del taller.
	 */
	public void setWorkshopId(String workshopId) {
		this.workshopId = workshopId;
	}

	/**
	 * Devuelve el dato del nombre del taller.
	 * @return El nombre del taller.
	 */
	public String getWorkshopName() {
		return workshopName;
	}

	/**
	 * Modifica el dato del nombre del taller.
	 * @param workshopName El nombre del taller.
	 */
	public void setWorkshopName(String workshopName) {
		this.workshopName = workshopName;
	}

	/**
	 * Devuelve el dato de la marca del taller.
	 * @return La marca del taller.
	 */
	public String getBrand() {
		return brand;
	}

	/**
	 * Modifica el dato de la marca del taller.
	 * @param brand La nueva marca del taller.
	 */
	public void setBrand(String brand) {
		this.brand = brand;
	}

	/**
	 * Indica si se trata de un taller de carroceria.
	 * @return <b>true</b> Si se trata de un taller de carroceria.
	 * <b>False</b> Si no se trata de un taller de carroceria.
	 */
	public boolean isBodyWorkshop() {
		return bodyWorkshop;
	}

	/**
	 * Modifica el dato del tipo de taller si es de carrocería o no.
	 * @param bodyWorkshop Indica si se trata o no de un taller de carrocería.
	 */
	public void setBodyWorkshop(boolean bodyWorkshop) {
		this.bodyWorkshop = bodyWorkshop;
	}

	/**
	 * Indica si se trata de un taller mecánico.
	 * @return <b>True</b> Si se trata de un taller mecánico.
	 * <b>False</b> Si no se trata de un taller mecánico.
	 */
	public boolean isMechanicalWorkshop() {
		return mechanicalWorkshop;
	}

	/**
	 * Modifica el dato del tipo de taller si es mecánico o no.
	 * @param mechanicalWorkshop Indica si se trata o no de un taller mecánico.
	 */
	public void setMechanicalWorkshop(boolean mechanicalWorkshop) {
		this.mechanicalWorkshop = mechanicalWorkshop;
	}

	/**
	 * Indica si se trata de un taller de neumáticos.
	 * @return <b>True</b> Si se trata de un taller de neumáticos.
	 * <b>False</b> Si no se trata de un taller de neumáticos.
	 */
	public boolean isTireWorkshop() {
		return tireWorkshop;
	}

	/**
	 * Modifica el dato del tipo de taller si es de neumáticos o no.
	 * @param tireWorkshop Indica si se trata o no de un taller de neumáticos.
	 */
	public void setTireWorkshop(boolean tireWorkshop) {
		this.tireWorkshop = tireWorkshop;
	}

	/**
	 * Devuelve el dato de la distancia hasta este taller.
	 * @return La distancia a este taller.
	 */
	public double getDistance() {
		return distance;
	}

	/**
	 * Modifica el dato de la distancia hasta este taller.
	 * @param distance La distancia a este taller.
	 */
	public void setDistance(double distance) {
		this.distance = distance;
	}

	/**
	 * Constructor de la clase para la interfaz Parcelable.
	 * @param in El Parcel con la capsula serializada.
	 */
	protected AutoWorkshopsPOICapsule(Parcel in) {
		// Fields are read in exactly the order writeToParcel writes them: two doubles, three
		// strings, three bytes, one double. Changing one side without the other shifts every later
		// field.
		latitude = in.readDouble();
		longitude = in.readDouble();
		workshopId = in.readString();
		workshopName = in.readString();
		brand = in.readString();
		// A boolean travels as one byte, 1 or 0. Any nonzero byte reads back as true.
		bodyWorkshop = in.readByte() != 0;
		mechanicalWorkshop = in.readByte() != 0;
		tireWorkshop = in.readByte() != 0;
		// Distance is parcelled too, so the sort key survives being passed between components.
		distance = in.readDouble();
	}

	/**
	 * Sin contenidos especiales.
	 * @return 0
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Metodo para escribir el objeto en el Parcel.
	 * @param dest El Parcel donde se guarda el objeto.
	 * @param flags Posibles flags comunes para todos los Parcelable.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Keep this order in step with the Parcel constructor above.
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
		dest.writeString(workshopId);
		dest.writeString(workshopName);
		dest.writeString(brand);
		dest.writeByte((byte) (bodyWorkshop ? 1 : 0));
		dest.writeByte((byte) (mechanicalWorkshop ? 1 : 0));
		dest.writeByte((byte) (tireWorkshop ? 1 : 0));
		dest.writeDouble(distance);
	}

	/**
	 * Permite el ordenamiento de listas de talleres por distancia.
	 *
	 * @param o El otro objeto que se compara.
	 * @return < 0 si este objeto va primero, 0 si son iguales y > 0 si el otro va primero.
	 */
	@Override
	public int compareTo(AutoWorkshopsPOICapsule o) {
		// Sorts by ascending distance. Double.compare puts NaN after all numbers and -0.0 before
		// 0.0. Ties give 0 whatever the name or id. A workshop whose distance was never set has
		// 0.0 and sorts first.
		return Double.compare(this.getDistance(), o.getDistance());
	}

	/**
	 * El CREATOR para la interfaz Parcelable.
	 */
	public static final Parcelable.Creator<AutoWorkshopsPOICapsule> CREATOR = new Parcelable.Creator<AutoWorkshopsPOICapsule>() {
		@Override
		public AutoWorkshopsPOICapsule createFromParcel(Parcel in) {
			return new AutoWorkshopsPOICapsule(in);
		}

		@Override
		public AutoWorkshopsPOICapsule[] newArray(int size) {
			return new AutoWorkshopsPOICapsule[size];
		}
	};
}
