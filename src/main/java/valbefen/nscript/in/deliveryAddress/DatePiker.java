/*
 * Returns the number of days and the three-letter name of a month numbered 1 to 12, as a
 * two-element string array. A month outside 1 to 12 leaves monthName at its previous value, which
 * starts as " ".
 */
package valbefen.nscript.in.deliveryAddress;

public class DatePiker
{
	String monthName=" ";
	int days;
	String[] datePiker(int month,int year)
	{
		if(month==1)
		{
			monthName="Jan";
		}
		if(month==2)
		{
			monthName="Feb";
		}
		if(month==3)
		{
			monthName="Mar";
		}
		if(month==4)
		{
			monthName="Apr";
		}
		if(month==5)
		{
			monthName="May";
		}
		if(month==6)
		{
			monthName="Jun";
		}
		if(month==7)
		{
			monthName="Jul";
		}
		if(month==8)
		{
			monthName="Aug";
		}
		if(month==9)
		{
			monthName="Sep";
		}
		if(month==10)
		{
			monthName="Oct";
		}
		if(month==11)
		{
			monthName="Nov";
		}
		if(month==12)
		{
			monthName="Dec";
		}
		if(month==2)
		{
			// Any year divisible by 4 gets 29 February days. For example, 2024 gives "29" and 2023
			// gives "28".
			if(year%4==0)
			{
				days=29;
			}
			else
			{
				days=28;
			}
		}
		else
		{
			// Even months before August and odd months from August on get 30 days: April, June,
			// September and November. Every other month gets 31. For example, month 7 is odd and
			// below 8, so it falls to 31.
			if((month%2==0)&&(month<8))
			{
				days=30;
			}
			else if((month%2!=0)&&(month>=8))
			{
				days=30;
			}
			else
			{
				days=31;
			}
		}
		return new String[]{Integer.toString(days),monthName};
	}
}
