// Classes: a shape and a final square that extends it.
class Shape {
    final String name
    int sides
    def tag
    public double scale = 1.0
    public Object data
    static int count = 0

    Shape(String name, int sides) { this.name = name; this.sides = sides; count++ }

    def describe() { "$name/$sides" }

    static Shape unit() { new Square(1) }
}

final class Square extends Shape {
    public int side

    Square(int side) { super("square", 4); this.side = side }

    def area() { side * side * scale }
}

origin = new Square(2)
